package com.quararen.base.been.balance

class DiamondsBean
