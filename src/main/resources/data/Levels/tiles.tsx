<?xml version="1.0" encoding="UTF-8"?>
<tileset name="tiles" tilewidth="64" tileheight="64">
 <image source="tiles.png" width="256" height="256"/>
 <tile id="0"><properties><property name="ObjectType" value="SolidBlock"/></properties></tile>
 <tile id="1"><properties><property name="ObjectType" value="SolidBlock"/><property name="Restitution" value="0.8"/></properties></tile>
 <tile id="2"><properties><property name="ObjectType" value="PlayerStart"/></properties></tile>
 <tile id="3"><properties><property name="ObjectType" value="SpikesBlock"/><property name="SpikesDirection" value="Top"/></properties></tile>
 <tile id="4"><properties><property name="ObjectType" value="SpikesBlock"/><property name="SpikesDirection" value="Left"/></properties></tile>
 <tile id="5"><properties><property name="ObjectType" value="SpikesBlock"/><property name="SpikesDirection" value="Bottom"/></properties></tile>
 <tile id="6"><properties><property name="ObjectType" value="SpikesBlock"/><property name="SpikesDirection" value="Right"/></properties></tile>
 <tile id="7"><properties><property name="ObjectType" value="Triangle"/><property name="TriangleType" value="LeftBottom"/></properties></tile>
 <tile id="8"><properties><property name="ObjectType" value="Triangle"/><property name="TriangleType" value="LeftTop"/></properties></tile>
 <tile id="9"><properties><property name="ObjectType" value="Triangle"/><property name="TriangleType" value="RightBottom"/></properties></tile>
 <tile id="10"><properties><property name="ObjectType" value="Triangle"/><property name="TriangleType" value="RightTop"/></properties></tile>
 <tile id="11"><properties><property name="ObjectType" value="ForceBall"/><property name="ForcePoints" value="250"/></properties></tile>
</tileset>
