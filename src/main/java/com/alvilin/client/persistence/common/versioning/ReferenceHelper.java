package com.alvilin.client.persistence.common.versioning;

public class ReferenceHelper
{
}
