package app.contact2

/** Whether the contact form can be sent: every field valid (Ready), not yet (Idle), or on its way (Sending). */
enum class FormState { Ready, Idle, Sending }
