package com.tk.bit.bitbrowser.api;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The trends API that UpgradeChecker.fetchTrends reads: region code to its trending terms.
 */
public interface TrendsApi {

    @GET("terms/")
    Call<Map<String, List<String>>> getTrends();
}
