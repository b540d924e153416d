/*
 * Turns one JSON object into an Ep by reading its name, then walking the epSources array and each
 * source's epParts array to build EpSource and EpPart values; absent fields fall back to the empty
 * string or zero passed to the readers.
 */
package com.cyteren.anima.data.model;

import I3.JsonObject;

import java.util.ArrayList;

import u0.c_2;

final class EpJson {
    public static final EpJson INSTANCE = new EpJson();

    private EpJson() {}

    public static Ep from(JsonObject json) {
        String epName = c_2.d0(json, "epName", "");
        ArrayList sourceObjects = c_2.V(c_2.i(json, "epSources"));
        ArrayList<EpSource> sources = new ArrayList<>(sourceObjects.size());
        for (JsonObject sourceJson : (ArrayList<JsonObject>) sourceObjects) {
            int index = c_2.K(sourceJson, "index", 0);
            String siteName = c_2.d0(sourceJson, "siteName", "");
            ArrayList partObjects = c_2.V(c_2.i(sourceJson, "epParts"));
            ArrayList<EpPart> parts = new ArrayList<>(partObjects.size());
            for (JsonObject partJson : (ArrayList<JsonObject>) partObjects) {
                parts.add(new EpPart(c_2.d0(partJson, "link", ""), c_2.d0(partJson, "furl", "")));
            }
            sources.add(new EpSource(index, siteName, parts));
        }
        return new Ep(epName, sources);
    }
}
