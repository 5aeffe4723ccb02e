package com.alvilin.client.persistence;

public class TWClassFactory
{
}
