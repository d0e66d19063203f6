package com.quararen.base.been

class RoomRadioCharmRankBean
