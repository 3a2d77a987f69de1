/*
 * Declares one GET per health test and three weigh-in calls: read the history, delete an entry,
 * register a new one. The caller builds each full address and awaits the Deferred.
 */
package api

import com.zalnerix.common.entities.api.healthtest.BloodPressureTestData
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import com.zalnerix.common.entities.api.healthtest.PARQ11TestData
import com.zalnerix.common.entities.api.healthtest.WeightHistory
import com.zalnerix.common.entities.api.healthtest.WeightRegister
import com.zalnerix.common.entities.api.healthtest.cooperTest.CooperTestData
import com.zalnerix.common.entities.api.healthtest.flexibility.FlexibilityTestData
import com.zalnerix.common.entities.api.healthtest.measurements.MeasurementsListData
import com.zalnerix.common.entities.api.healthtest.rockportTest.RockportTestData
import com.zalnerix.common.entities.api.healthtest.strengthtest.StrengthTestData
import com.zalnerix.common.entities.api.healthtest.vo2test.V02TestData
import kotlinx.coroutines.Deferred
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Url

/** The member's health tests and weighing history; each call gets its full address. */
interface HealthTestApi {

    @GET
    fun bloodPressureTest(@Url url: String): Deferred<BloodPressureTestData>

    @GET
    fun cooperTest(@Url url: String): Deferred<CooperTestData>

    @GET
    fun flexibilityTest(@Url url: String): Deferred<FlexibilityTestData>

    @GET
    fun measurementsTest(@Url url: String): Deferred<MeasurementsListData>

    /**
     * Microfit, nutritional analysis and tracing all decode into the same DownloadTestData shape,
     * so one model serves all three tests.
     */
    @GET
    fun microfitTest(@Url url: String): Deferred<DownloadTestData>

    @GET
    fun nutritionalAnalysisTest(@Url url: String): Deferred<DownloadTestData>

    @GET
    fun parQ11Test(@Url url: String): Deferred<PARQ11TestData>

    @GET
    fun rockportTest(@Url url: String): Deferred<RockportTestData>

    @GET
    fun strengthTest(@Url url: String): Deferred<StrengthTestData>

    @GET
    fun tracingTest(@Url url: String): Deferred<DownloadTestData>

    @GET
    fun v02Test(@Url url: String): Deferred<V02TestData>

    @GET
    fun weightHistory(@Url url: String): Deferred<WeightHistory>

    /**
     * Returning Unit rather than Response<Unit> leaves the caller no status to inspect. A failed
     * request can only show up as an exception when the Deferred is awaited.
     */
    @DELETE
    fun removeHistoryWeight(@Url url: String): Deferred<Unit>

    /**
     * The WeightRegister is sent as the request body. The answer is read as Unit, so nothing comes
     * back to the caller.
     */
    @POST
    fun registerWeight(@Url url: String, @Body weight: WeightRegister): Deferred<Unit>
}
