package com.seltetra.data.local

typealias AppContext = com.mjgdd.ygdhb.vdfgh.AppContext
