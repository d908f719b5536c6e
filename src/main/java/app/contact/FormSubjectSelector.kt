package app.contact

import app.mail.SubjectSelector

/** The contact form's subject picker, over the application's context ([source]); kind 0. */
class FormSubjectSelector(val source: Any?, val kind: Int) : SubjectSelector
