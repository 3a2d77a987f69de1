package com.zalnerix.common.entities.api.register.centers

/** The centers open for sign-up. */
class CentersToRegister : ArrayList<CentersToRegisterItem>()
