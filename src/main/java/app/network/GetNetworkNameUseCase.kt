package app.network

/** Names the network (app) a subscription was bought in; the premium screen calls none of its members yet. */
class GetNetworkNameUseCase
