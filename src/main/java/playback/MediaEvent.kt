package playback

interface MediaEvent
