package com.alvilin.data.twclass;

public class ValidatorConfigData implements java.io.Serializable
{
}
