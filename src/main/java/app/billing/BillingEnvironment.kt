package app.billing

/** The billing environment the build type picks (the graph builds 1 for the first build type, 0 for the second). */
class BillingEnvironment(val value: Int)
