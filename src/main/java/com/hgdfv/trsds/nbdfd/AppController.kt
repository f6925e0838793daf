package com.hgdfv.trsds.nbdfd

typealias AppController = com.mainapp.base.application.AppController
