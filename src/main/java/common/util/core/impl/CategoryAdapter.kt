package common.util.core.impl

typealias CategoryAdapter = app.util.core.common.CategoryAdapter
