package app.views

/** A view provider binding of the graph (card and badge); nothing reads from it yet. */
class ViewProvider
