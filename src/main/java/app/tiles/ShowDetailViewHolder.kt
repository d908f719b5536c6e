package app.tiles

import androidx.recyclerview.widget.RecyclerView

/** The holder of one artwork tile ([content]). */
class ShowDetailViewHolder(val content: ShowDetailView) : RecyclerView.ViewHolder(content)
