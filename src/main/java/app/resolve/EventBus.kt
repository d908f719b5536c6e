package app.resolve

/** The queue module's event bus that the graph hands out (AppComponent.eventBus()); nothing posts to it yet. */
class EventBus
