/*
 * Fetches a member's health test records from a remote service and returns each outcome as a
 * Result instead of throwing. Every method builds its request URL the same way: the base members
 * string resource is joined to a formatted endpoint resource. It then passes that URL to
 * HealthTestApi and awaits the response. Results come back as received, except measurements, which
 * are regrouped into lists keyed by body part id. Exceptions raised while building the URL,
 * awaiting the call or grouping become Result.Failure with a null second argument. No mutable
 * state is shared between calls, so the methods can be called in any order.
 */
package app.repository2

import android.content.Context
import result.Result
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.BloodPressureTestData
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import com.zalnerix.common.entities.api.healthtest.PARQ11TestData
import com.zalnerix.common.entities.api.healthtest.WeightHistory
import com.zalnerix.common.entities.api.healthtest.cooperTest.CooperTestData
import com.zalnerix.common.entities.api.healthtest.flexibility.FlexibilityTestData
import com.zalnerix.common.entities.api.healthtest.measurements.MeasurementsDataItem
import com.zalnerix.common.entities.api.healthtest.measurements.MeasurementsListData
import com.zalnerix.common.entities.api.healthtest.rockportTest.RockportTestData
import com.zalnerix.common.entities.api.healthtest.strengthtest.StrengthTestData
import com.zalnerix.common.entities.api.healthtest.vo2test.V02TestData
import api.HealthTestApi
import preferences.InfoMessagePreferences
import retrofit2.HttpException
import mapping.BodyPartMapping

/**
 * The context is used only to resolve the URL string resources, and healthTestApi performs every
 * request.
 */
class HealthTestRepository(
    private val context: Context,
    private val infoMessagePreferences: InfoMessagePreferences,
    private val healthTestApi: HealthTestApi
) {

    /**
     * The endpoint resource is formatted with memberId as its only argument. If its placeholders
     * need more arguments than that, formatting throws inside the try and the method returns a
     * Failure.
     */
    suspend fun getBloodPressureTest(
        memberId: Int
    ): Result<BloodPressureTestData> {
        return try {
            // The full URL is passed as a single string, so the base resource and the endpoint
            // must join without a missing or doubled separator.
            val bloodPressureTestData = healthTestApi.bloodPressureTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_bloodpressure_test,
                    memberId
                )
            ).await()

            // The body is wrapped as received; no field is checked or transformed here.
            Result.Success(bloodPressureTestData)
        } catch (ex: HttpException) {
            // Retrofit reports non-2xx responses as HttpException. This branch gives the same
            // Failure as the general one below, so callers can only tell the two apart by the
            // exception's type.
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * Uses the same URL, await and Failure pattern as the blood pressure request, with the Cooper
     * endpoint resource.
     */
    suspend fun getCooperTest(
        memberId: Int
    ): Result<CooperTestData> {
        return try {
            val cooperTestData = healthTestApi.cooperTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_cooper_test,
                    memberId
                )
            ).await()

            Result.Success(cooperTestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * Uses the same request pattern with the flexibility endpoint, returning FlexibilityTestData
     * unchanged.
     */
    suspend fun getFlexibilityTest(
        memberId: Int
    ): Result<FlexibilityTestData> {
        return try {
            val flexibilityTestData = healthTestApi.flexibilityTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_flexibility_test,
                    memberId
                )
            ).await()

            Result.Success(flexibilityTestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * The measurements response is returned grouped by body part id, not as the flat
     * MeasurementsListData the API returns.
     */
    suspend fun getMeasurementsTest(
        memberId: Int
    ): Result<Map<Int, ArrayList<MeasurementsDataItem>>> {
        return try {
            val measurementsTestData: MeasurementsListData = healthTestApi.measurementsTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_measurements_test,
                    memberId
                )
            ).await()

            // Example: items with body parts A, B and A that map to ids 1, 2 and 1 give {1:
            // [first, third], 2: [second]}. Each list keeps the response order, and an empty
            // response gives an empty map.
            val measurementsMap: MutableMap<Int, ArrayList<MeasurementsDataItem>> = mutableMapOf()

            // Group the measurements by the id of their body part
            measurementsTestData.forEach { measurementsItem ->
                if (measurementsMap.containsKey(BodyPartMapping.bodyPartIds[measurementsItem.bodyPart])) {
                    // The entry was just found by containsKey, so the safe call always reaches add
                    // and the item is appended to that body part's list.
                    measurementsMap[BodyPartMapping.bodyPartIds[measurementsItem.bodyPart]]?.add(
                        measurementsItem
                    )
                } else {
                    // This is the first item seen for this id, so it starts a new one-element
                    // list.
                    measurementsMap[BodyPartMapping.bodyPartIds[measurementsItem.bodyPart]] =
                        arrayListOf(measurementsItem)
                }
            }

            // The mutable map is returned typed as a read-only Map. Callers therefore see the
            // grouping but are not offered mutating methods.
            Result.Success(measurementsMap)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * Microfit, nutritional analysis and tracing results all share the DownloadTestData type and
     * differ only in the endpoint resource used.
     */
    suspend fun getMicrofitTest(
        memberId: Int
    ): Result<DownloadTestData> {
        return try {
            val microfitTestData = healthTestApi.microfitTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_microfit_test,
                    memberId
                )
            ).await()

            Result.Success(microfitTestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    suspend fun getNutritionalAnalysisTest(
        memberId: Int
    ): Result<DownloadTestData> {
        return try {
            val nutritionalAnalysisTestData = healthTestApi.nutritionalAnalysisTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_nutritional_analysis_test,
                    memberId
                )
            ).await()

            Result.Success(nutritionalAnalysisTestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * Uses the same request pattern with the PAR-Q 11 endpoint resource.
     */
    suspend fun getParQ11Test(
        memberId: Int
    ): Result<PARQ11TestData> {
        return try {
            val parQ11TestData = healthTestApi.parQ11Test(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_parq_11_test,
                    memberId
                )
            ).await()

            Result.Success(parQ11TestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * Uses the same request pattern with the Rockport endpoint, returning RockportTestData
     * unchanged.
     */
    suspend fun getRockportTest(
        memberId: Int
    ): Result<RockportTestData> {
        return try {
            val rockportTestData = healthTestApi.rockportTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_rockport_test,
                    memberId
                )
            ).await()

            Result.Success(rockportTestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * Uses the same request pattern with the strength endpoint, returning StrengthTestData
     * unchanged.
     */
    suspend fun getStrengthTest(
        memberId: Int
    ): Result<StrengthTestData> {
        return try {
            val strengthTestData = healthTestApi.strengthTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_strength_test,
                    memberId
                )
            ).await()

            Result.Success(strengthTestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    suspend fun getTracingTest(
        memberId: Int
    ): Result<DownloadTestData> {
        return try {
            val tracingTestData = healthTestApi.tracingTest(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_tracing_test,
                    memberId
                )
            ).await()

            Result.Success(tracingTestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * Uses the same request pattern with the V02 endpoint, returning V02TestData unchanged.
     */
    suspend fun getV02Test(
        memberId: Int
    ): Result<V02TestData> {
        return try {
            val v02TestData = healthTestApi.v02Test(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_v02_test,
                    memberId
                )
            ).await()

            Result.Success(v02TestData)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }


    /**
     * The endpoint resource is formatted with two arguments, memberId first and iterations second.
     * Its placeholders must expect them in that order, or the member and the count end up in each
     * other's slots.
     */
    suspend fun getWeigingHistory(
        memberId: Int,
        iterations: Int
    ): Result<WeightHistory> {
        return try {
            val weightHistory = healthTestApi.weightHistory(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_get_weight_history,
                    memberId,
                    iterations
                )
            ).await()

            // The weight history is returned whole; any trimming to the requested iterations
            // happens in the formatted URL and on the server.
            Result.Success(weightHistory)

        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }

    /**
     * The endpoint takes memberId then weightId, in that order, so swapping the arguments would
     * target a different record.
     */
    suspend fun removeHistoryWeight(
        memberId: Int,
        weightId: Int
    ): Result<Unit> {
        return try {
            // The awaited response value is discarded; only whether the call completes without
            // throwing matters.
            healthTestApi.removeHistoryWeight(
                context.getString(R.string.url_base_members) + context.getString(
                    R.string.endpoint_remove_history_weight,
                    memberId,
                    weightId
                )
            ).await()

            // Success(Unit) carries no data and only reports that the removal request finished
            // without an exception.
            Result.Success(Unit)
        } catch (ex: HttpException) {
            Result.Failure(ex, null)
        } catch (ex: Exception) {
            Result.Failure(ex, null)
        }
    }
}
