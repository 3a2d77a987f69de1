package com.zalnerix.common.entities.uimodel.selftraining

import com.zalnerix.common.entities.api.selftraining.Objective

/** The self-training catalogue: the objectives the member can pick from. */
data class SelfTrainingModel(val objectives: ArrayList<Objective>)
