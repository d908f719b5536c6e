package app.feedback

/**
 * The feedback prompt settings the graph hands the prompt manager. No caller reads a setting yet.
 */
class FeedbackConfig
