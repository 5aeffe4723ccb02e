package com.alvilin.core;

public class TWObject
{
}
