package com.zalnerix.common.entities.api.selftraining

import java.io.Serializable

/** A self-training objective (tone up, lose weight...) with its picture and its routine templates. */
data class Objective(
    val id: Int,
    val name: String,
    val urlPhoto: String?,
    val templates: ArrayList<Template>
) : Serializable

/** A routine template of an objective: id names its sessions, idObjectiveTemplate its place in the objective. */
data class Template(
    val id: Int,
    val idObjectiveTemplate: Int,
    val description: String?
) : Serializable
