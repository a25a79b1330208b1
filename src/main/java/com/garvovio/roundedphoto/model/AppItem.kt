package com.garvovio.roundedphoto.model

class AppItem(val packageName: String)
