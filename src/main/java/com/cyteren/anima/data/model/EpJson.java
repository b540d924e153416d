/*
 * Turns one JSON object into an Ep by reading its name, then walking the epSources array and each
 * source's epParts array to build EpSource and EpPart values; absent fields fall back to the empty
 * string or zero passed to the readers.
 */
package com.cyteren.anima.data.model;

import I3.JsonObject;

import java.util.ArrayList;

import u0.JsonUtils;

final class EpJson {
    public static final EpJson INSTANCE = new EpJson();

    private EpJson() {}

    public static Ep from(JsonObject json) {
        String epName = JsonUtils.optString(json, "epName", "");
        ArrayList<JsonObject> sourceObjects = JsonUtils.toJsonObjectList(JsonUtils.getArray(json, "epSources"));
        ArrayList<EpSource> sources = new ArrayList<>(sourceObjects.size());
        for (JsonObject sourceJson : sourceObjects) {
            int index = JsonUtils.optInt(sourceJson, "index", 0);
            String siteName = JsonUtils.optString(sourceJson, "siteName", "");
            ArrayList<JsonObject> partObjects = JsonUtils.toJsonObjectList(JsonUtils.getArray(sourceJson, "epParts"));
            ArrayList<EpPart> parts = new ArrayList<>(partObjects.size());
            for (JsonObject partJson : partObjects) {
                parts.add(new EpPart(JsonUtils.optString(partJson, "link", ""), JsonUtils.optString(partJson, "furl", "")));
            }
            sources.add(new EpSource(index, siteName, parts));
        }
        return new Ep(epName, sources);
    }
}
