/*
 * 0 collects content changes into a ProducerLambda, 1 collects the wrapped connectivity-mode flow,
 * and any other value clears the controller's content state.
 */
package app.coroutine

// kind selects which of the controller's jobs runs.
class ProducerStateLambda(private val host: ContentTracksController, private val kind: Int) {
	suspend operator fun invoke() { when (kind) {
		0 -> host.playerContentManager.contentChanges.collect(ProducerLambda(host, 0))
		1 -> my.j.l(MappingFlow(TransformingFlow(host.connectivityModeManager.offlineModeConfigFlow, 13), 0)).collect(ProducerLambda(host, 1))
		else -> { host.resetContentState("clear") }
	} }
}
