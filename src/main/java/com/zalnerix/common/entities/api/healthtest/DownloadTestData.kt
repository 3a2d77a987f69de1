package com.zalnerix.common.entities.api.healthtest

/** A test's documents, newest first as the server sends them. */
class DownloadTestData : ArrayList<DownloadTestDataItem>()
