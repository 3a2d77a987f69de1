/*
 * Declares seven constants, from LOGIN to HOME, whose ordinals follow declaration order.
 */
package app.onboarding

enum class OnboardingStep {
    LOGIN,
    SELECT_CENTER,
    PASSWORD,
    TERMS_CONDITIONS,
    INDUCTION,
    VERIFY_EMAIl,
    HOME
}
