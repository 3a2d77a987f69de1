package healthtests

/** The booked external activity's view model, under the name its Koin definition gives it. */
typealias ScheduleViewModel = com.zalnerix.externalactivities.viewmodels.ExternalActivityViewModel
