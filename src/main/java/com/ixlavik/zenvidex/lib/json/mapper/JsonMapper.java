package com.ixlavik.zenvidex.lib.json.mapper;

/** Maps JSON text onto an object of the given class (json.core's mapper). */
public class JsonMapper extends com.ixlavik.zenvidex.lib.json.core.JsonMapper {
}
