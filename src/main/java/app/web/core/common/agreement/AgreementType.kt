package app.web.core.common.agreement

typealias AgreementType = common.web.page.agreement.ui.AgreementPage
