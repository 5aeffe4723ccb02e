package com.alvilin.data.twclass;

public class TWClassProperty implements java.io.Serializable
{
}
