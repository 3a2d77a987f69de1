package com.zalnerix.common.entities.api.wallet

/** The member's wallet: credits, and the subscription plan with the center's offer. */
data class WalletData(
    val memberInfo: MemberInfo,
    val subscription: Subscription
)

/** The member's balance: credits and loyalty points. */
data class MemberInfo(val amountCredits: Int, val loyaltyPoints: Int = 0)

/** The member's subscription (null without one) and the center's plan offer. */
data class Subscription(
    val subscriptionMember: SubscriptionMember?,
    val subscriptionCenter: SubscriptionCenter?
)

data class SubscriptionMember(val name: String?, val endDate: String?)

data class SubscriptionCenter(val titlePromotion: String?, val subtitlePromotion: String?)

/** One row of the plan list: a title and an optional subtitle. */
data class PlanSubscription(val title: String, val subtitle: String?)
