package com.quararen.base.been

class GiftLuckBean
