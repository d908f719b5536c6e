package app.member

/**
 * The member session manager: keeps the signed-in member in its store.
 */
class ComponentConfig(val store: MemberStore)
