package status

import api.ApiService

/**
 * The member's status as the service ([api]) answers it, which the premium-only announcement's
 * view model holds; [variant] is the caller's variant.
 */
class MemberStatusProvider(val api: ApiService, val variant: Int)
