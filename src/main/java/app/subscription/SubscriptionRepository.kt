package app.subscription

/** The subscription source that the account screen holds; it calls none of its members yet. */
class SubscriptionRepository
