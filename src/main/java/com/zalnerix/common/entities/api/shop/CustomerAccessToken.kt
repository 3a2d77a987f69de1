package com.zalnerix.common.entities.api.shop

/** The store's access token for the member, which opens the store page. */
data class CustomerAccessToken(val token: String?)

/** Error body of the token call: the message is errors[0].data.token. */
data class CustomerAccessErrorArray(val errors: List<CustomerAccessError>?)

data class CustomerAccessError(val data: CustomerAccessToken?)
