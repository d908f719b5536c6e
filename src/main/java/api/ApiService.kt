/*
 * Gathers every endpoint interface in this package into one type, so a single reference exposes
 * all calls.
 */
package api

interface ApiService :
    MemberApi,
    SubscriptionApi,
    DataPreferencesApi,
    FollowedItemsApi,
    ListenHistoryApi,
    MemberEventApi,
    QualityApi,
    ChannelApi,
    ShowApi,
    PlaylistApi,
    TrackApi,
    CuratorApi,
    RoutineApi,
    SearchApi,
    PlanApi,
    SkipEventApi,
    DraleLixApi,
    MobileNotificationApi,
    PerformanceApi,
    AudioStreamApi,
    OfflineApi,
    PingApi
