package com.zalnerix.common.entities.api.healthtest

/** One document of a member's test (tracing, nutritional analysis, Microfit): its date, file address and note. */
data class DownloadTestDataItem(
    val date: String,
    val file: String,
    val observation: String?
)
