package com.quararen.base.been

class HotMusicSearchBean
