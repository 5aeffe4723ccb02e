package com.alvilin.data.twclass;

public class TWClassDefinitionData implements java.io.Serializable
{
}
