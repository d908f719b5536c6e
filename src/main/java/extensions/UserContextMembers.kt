package extensions

import app.user.UserContextBase
import app.util.ContextMember

/** The member behind a guest or registered user context, under the numeric id the API takes. */
fun UserContextBase.currentUser(): ContextMember = ContextMember(getAccount().memberId.value.toLong())
