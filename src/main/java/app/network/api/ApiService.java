/*
 * Declares the backend calls as Retrofit POST endpoints, each sending one request object as the
 * body and returning a typed response. Each method returns an unexecuted Call, so the caller
 * chooses whether to execute it synchronously or enqueue it. Paths are relative and resolve
 * against the base URL of the Retrofit instance that creates this service.
 */
package app.network.api;

import com.raldadex.backend.data.request.InitRequest;
import com.raldadex.backend.data.request.LoginRequest;
import com.raldadex.backend.data.request.NumberStatsRequest;
import com.raldadex.backend.data.request.ProductsRequest;
import com.raldadex.backend.data.request.PurchaseRequest;
import com.raldadex.backend.data.request.ReportRequest;
import com.raldadex.backend.data.request.TrackListRequest;
import com.raldadex.backend.data.request.TrackRequest;
import com.raldadex.backend.data.request.UpdateTokenRequest;
import com.raldadex.backend.data.response.InitResponse;
import com.raldadex.backend.data.response.LoginResponse;
import com.raldadex.backend.data.response.NumberStatsResponse;
import com.raldadex.backend.data.response.ProductsResponse;
import com.raldadex.backend.data.response.PurchaseResponse;
import com.raldadex.backend.data.response.ReportResponse;
import com.raldadex.backend.data.response.TrackListResponse;
import com.raldadex.backend.data.response.TrackResponse;
import com.raldadex.backend.data.response.UpdateTokenResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    @POST("init")
    Call<InitResponse> init(@Body InitRequest request);

    @POST("login")
    Call<LoginResponse> login(@Body LoginRequest request);

    @POST("report")
    Call<ReportResponse> report(@Body ReportRequest request);

    /**
     * The Java name differs from the path; renaming the method leaves the endpoint unchanged,
     * while editing the annotation moves it.
     */
    @POST("trackList")
    Call<TrackListResponse> fetchTrackList(@Body TrackListRequest request);

    /**
     * startTracking, pauseTracking and updateTrackingNotification share TrackRequest and
     * TrackResponse and differ only in path, so a change to either class affects all three
     * endpoints.
     */
    @POST("startTracking")
    Call<TrackResponse> startTracking(@Body TrackRequest request);

    @POST("pauseTracking")
    Call<TrackResponse> pauseTracking(@Body TrackRequest request);

    @POST("updateTrackingNotification")
    Call<TrackResponse> updateTrackingNotification(@Body TrackRequest request);

    @POST("numberStats")
    Call<NumberStatsResponse> numberStats(@Body NumberStatsRequest request);

    /**
     * Products are fetched from the backend here before store details are looked up.
     */
    @POST("products")
    Call<ProductsResponse> products(@Body ProductsRequest request);

    @POST("purchase")
    Call<PurchaseResponse> purchase(@Body PurchaseRequest request);

    @POST("updatePushToken")
    Call<UpdateTokenResponse> updatePushToken(@Body UpdateTokenRequest request);
}
