package com.zalnerix.common.entities.api

/** The currency prices are shown in: its symbol follows the number. */
data class Currency(val symbol: String)
