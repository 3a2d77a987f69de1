package com.zalnerix.common.entities.api

/**
 * One entry of the auto-login "Centros" list. No caller reads its fields yet.
 */
class CentersDataAutoLogin
