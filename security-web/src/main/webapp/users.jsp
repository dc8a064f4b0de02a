<%@ include file="/WEB-INF/taglibs.jspf" %>
<f:view><html><body><h:form id="form">
<%@ include file="/WEB-INF/header.jspf" %>
<h2><h:outputText value="#{securityModel.usersHeaderText}"/></h2>
<h:dataTable id="users" value="#{securityModel.userDataModel}" var="u">
	<h:column>
		<f:facet name="header"><h:outputText value="#{securityModel.loginLabelText}"/></f:facet>
		<h:outputText value="#{u.login}"/>
	</h:column>
	<h:column>
		<f:facet name="header"><h:outputText value="#{securityModel.firstNameLabelText}"/></f:facet>
		<h:outputText value="#{u.firstName}"/>
	</h:column>
	<h:column>
		<f:facet name="header"><h:outputText value="#{securityModel.lastNameLabelText}"/></f:facet>
		<h:outputText value="#{u.lastName}"/>
	</h:column>
	<h:column>
		<h:outputText id="active" value="#{u.active}"/>
	</h:column>
	<h:column>
		<h:commandLink id="edit" actionListener="#{securityModel.settingId}" action="#{securityModel.gotoEditUser}">
			<f:attribute name="fetchid" value="#{u.id}"/><h:outputText value="#{securityModel.editUserText}"/>
		</h:commandLink>
		<h:commandLink id="delete" actionListener="#{securityModel.settingId}" action="#{securityModel.gotoDeleteUser}">
			<f:attribute name="fetchid" value="#{u.id}"/><h:outputText value="#{securityModel.deleteUserLabelText}"/>
		</h:commandLink>
	</h:column>
</h:dataTable>
<h:commandButton id="add" action="#{securityModel.gotoCreateUser}" value="#{securityModel.addUserText}"/>
</h:form></body></html></f:view>
