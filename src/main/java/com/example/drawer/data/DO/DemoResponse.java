/*
 * Holds a response with an error flag and a typed list of results, mapped by Gson from the JSON
 * keys "error" and "results".
 */
package com.example.drawer.data.DO;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class DemoResponse<T> {
    @SerializedName("error")
    private final boolean isError;
    private final ArrayList<T> results;

    public final boolean isError() {
        return this.isError;
    }

    public final ArrayList<T> getResults() {
        return this.results;
    }

    public DemoResponse(boolean isError, ArrayList<T> results) {
        super();
        // A null list is refused here with an exception, so an object built through this
        // constructor never returns null from getResults.
        Intrinsics.checkParameterIsNotNull(results, "results");
        this.isError = isError;
        this.results = results;
    }
}
