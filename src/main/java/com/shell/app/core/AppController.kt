package com.shell.app.core

typealias AppController = com.mainapp.base.application.AppController
