package com.quararen.base.been

class AdvertBean
