package app.library

interface PlaylistDataSource
